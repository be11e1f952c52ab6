// A small working replacement, written for this project, of the swipe menu list library that no
// package registry serves: fills the menu of a row.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
