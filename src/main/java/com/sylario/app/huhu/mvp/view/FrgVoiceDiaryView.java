/*
 * Empty view interface; implementing it adds no required methods.
 */
package com.sylario.app.huhu.mvp.view;

public interface FrgVoiceDiaryView {
}
