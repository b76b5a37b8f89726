/*
 * Callback given the clicked label's text and its position.
 */
package com.raltavan.view.lablelist;

public interface IOnItemClickListener {
    void onClick(String label, int position);
}
