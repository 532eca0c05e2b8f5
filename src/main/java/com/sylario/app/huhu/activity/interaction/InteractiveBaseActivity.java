package com.sylario.app.huhu.activity.interaction;

import com.sylario.app.base.BaseActivity;

/**
 * Base of the five interactive-video screens (course, list, play, Q&A, review). They use only what
 * every screen has from BaseActivity: the shared loading dialog, the bound views and swipe-back.
 */
public class InteractiveBaseActivity extends BaseActivity {
}
