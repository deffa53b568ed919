/*
 * Receives the start and end events of a LayoutTransition on behalf of the RichTextEditor passed
 * in at construction, keeping that editor as its only state.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

class EditorTransitionListener implements LayoutTransition.TransitionListener {
	final RichTextEditor editor;

	EditorTransitionListener(RichTextEditor editor) {
		this.editor = editor;
	}

	@Override
	public void endTransition(LayoutTransition transition, ViewGroup container, View view,
			int transitionType) {
		if (!transition.isRunning()) {
		}
	}

	@Override
	public void startTransition(LayoutTransition transition, ViewGroup container, View view,
			int transitionType) {
	}
}
