/*
 * Row click callback that gets the clicked position plus one extra int.
 */
package app.store;

public interface OnItemClickListener {

    void onItemClick(int position, int param);

}
