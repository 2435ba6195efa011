/*
 * LinearLayout that enforces a single choice across RadioButtons at any nesting depth. addView
 * walks each new child's subtree and hooks one shared listener onto every RadioButton. That
 * listener unchecks the previously recorded button, stores the new id in checkedId and tells the
 * outer listener.
 */
package com.evrinix.duola.gamesdk.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选组：RadioButton 可以放在嵌套的布局里，同一时间只有一个被选中。
 */
public class MyRadioGroup extends LinearLayout {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(int checkedId);
	}

	private int checkedId = View.NO_ID;
	/**
	 * Set while this group unchecks a button itself, so that change does not run the child
	 * listener again.
	 */
	private boolean updating = false;
	private OnCheckedChangeListener listener;

	private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			if (updating) {
				return;
			}
			if (!isChecked) {
				// An unchecked button clears the record only if it was the recorded one.
				if (button.getId() == checkedId) {
					checkedId = View.NO_ID;
				}
				return;
			}
			if (checkedId != View.NO_ID && checkedId != button.getId()) {
				// Looks up the previous button by id inside this group's own subtree, so the
				// buttons need distinct ids for this to work.
				View previous = findViewById(checkedId);
				if (previous instanceof RadioButton) {
					updating = true;
					((RadioButton) previous).setChecked(false);
					updating = false;
				}
			}
			checkedId = button.getId();
			if (listener != null) {
				listener.onCheckedChanged(checkedId);
			}
		}
	};

	public MyRadioGroup(Context context) {
		super(context);
	}

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		// Runs once per added child, so RadioButtons added later to a nested layout are not
		// hooked.
		watch(child);
	}

	/** 给 view 及其子 view 中的 RadioButton 挂上监听，记下已选中的那个 */
	private void watch(View view) {
		if (view instanceof RadioButton) {
			RadioButton button = (RadioButton) view;
			// Replaces any listener the button already had.
			button.setOnCheckedChangeListener(childListener);
			if (button.isChecked()) {
				// Registers a button that was already checked when added. If two arrive checked,
				// the later one unchecks the earlier.
				childListener.onCheckedChanged(button, true);
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				watch(group.getChildAt(i));
			}
		}
	}

	public int getCheckedRadioButtonId() {
		return checkedId;
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}
}
