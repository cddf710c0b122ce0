package com.mivorio.dev700274.app1028711;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a
{
	@Override
	public final void a(GlideBuilder builder)
	{
		// Decodes images as 32-bit ARGB rather than using a lower-colour format.
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}
