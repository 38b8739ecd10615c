package com.lanvozo.lockvideos.listener;

public interface BackPressListener {
    // True when the press was consumed.
    boolean onBackPressed();
}
