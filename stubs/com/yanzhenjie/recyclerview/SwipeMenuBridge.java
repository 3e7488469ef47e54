// Stand-in for SwipeRecyclerView's (yanzhenjie) SwipeMenuBridge: which menu button was tapped, on which side.
package com.yanzhenjie.recyclerview;

public class SwipeMenuBridge {
    private final int direction;
    private final int position;

    public SwipeMenuBridge(int direction, int position) {
        this.direction = direction;
        this.position = position;
    }

    public int getDirection() {
        return direction;
    }

    public int getPosition() {
        return position;
    }

    public void closeMenu() {
    }
}
