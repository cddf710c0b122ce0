package com.mivorio.dev700274.app1028711;

final class AdConfig2 {
    enum AdLocation {
        CONTENT
    }
}
