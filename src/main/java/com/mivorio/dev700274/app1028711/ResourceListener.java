/*
 * Declares nothing beyond what CacheKeyProvider already declares.
 */
package com.mivorio.dev700274.app1028711;

public interface ResourceListener extends CacheKeyProvider {
}
