/*
 * Receives the position of the item that was clicked.
 */
package com.mivorio.dev700274.app1028711;

public interface ItemClickListener {
    void onItemClick(int position);
}
