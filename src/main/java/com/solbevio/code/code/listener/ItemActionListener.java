/*
 * A single callback that carries the add flag, the list index and the entry concerned.
 */
package com.solbevio.code.code.listener;

import com.solbevio.code.model.PutBase;

/** Add (item null) or open/remove an entry of one food/sport list; listType 0-3 meals, 4 sport. */
public interface ItemActionListener {
    void onItemAction(boolean add, int listType, PutBase item);
}
