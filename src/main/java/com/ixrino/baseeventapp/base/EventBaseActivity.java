/*
 * Abstract activity base that makes each subclass supply its UI setup and listener wiring.
 */
package com.ixrino.baseeventapp.base;

import androidx.fragment.app.FragmentActivity;

public abstract class EventBaseActivity extends FragmentActivity{
    public abstract void initUIComponents();
    public abstract void addListeners();
}
