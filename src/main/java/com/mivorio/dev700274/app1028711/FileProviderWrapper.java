/*
 * Subclass of the support FileProvider that adds no behaviour of its own.
 */
package com.mivorio.dev700274.app1028711;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
