/*
 * Callbacks for a tapped item, by position alone or with user details.
 */
package com.ixrimex.home;

public interface OnItemClickListener {
    void onItemClick(int id);
    void onItemClick(long uid, String userid, int position);
}
