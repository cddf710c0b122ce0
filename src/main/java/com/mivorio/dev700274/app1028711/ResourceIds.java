package com.mivorio.dev700274.app1028711;

final class ResourceIds {
    static final class Styleable {
        static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
    }
}
