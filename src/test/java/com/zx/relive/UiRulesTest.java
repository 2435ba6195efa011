/*
 * Checks three SDK UI pieces without the game: AlipayResult's status parsing, ClickAction's
 * throttle and MyRadioGroup's single selection across nested rows. It runs under SdkTestRunner and
 * uses the Robolectric application as the context.
 */
package com.zx.relive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.evrinix.duola.gamesdk.common.ClickAction;
import com.evrinix.duola.gamesdk.common.MyRadioGroup;
import com.evrinix.duola.gamesdk.pay.AlipayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(SdkTestRunner.class)
public class UiRulesTest {

    @Test
    public void alipayResultReadsTheStatusWhateverTheOtherFieldsHold() {
        // The status is the braces content of resultStatus wherever the key sits, even after a
        // memo that holds a semicolon; input without the key, and null, must give "" rather than
        // throw.
        assertEquals("9000", new AlipayResult("resultStatus={9000};memo={};result={a=1;b={c}}").getResultStatus());
        assertEquals("6001", new AlipayResult("memo={x;y};resultStatus={6001};result={}").getResultStatus());
        assertEquals("", new AlipayResult("garbage").getResultStatus());
        assertEquals("", new AlipayResult(null).getResultStatus());
    }

    @Test
    public void clicksWithin800MillisecondsOfTheLastAreDropped() throws Exception {
        // lastClickTime is static and so shared by every ClickAction; it is zeroed first because a
        // value left by an earlier test could drop the first click here.
        JobTestBase.setStatic(ClickAction.class, "lastClickTime", 0L);
        final int[] clicks = new int[1];
        ClickAction action = new ClickAction() {
            @Override
            public void onThrottledClick() {
                clicks[0]++;
            }
        };
        View view = new View(RuntimeEnvironment.getApplication());
        action.onClick(view);
        action.onClick(view);
        assertEquals(1, clicks[0]);
        try {
            // 850 ms clears the 800 ms window with 50 ms to spare, and sleep never returns early,
            // so the third click must count.
            Thread.sleep(850);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        action.onClick(view);
        assertEquals(2, clicks[0]);
    }

    @Test
    public void radioGroupKeepsOneButtonCheckedAcrossNestedLayouts() {
        Context context = RuntimeEnvironment.getApplication();
        MyRadioGroup group = new MyRadioGroup(context);
        RadioButton[] buttons = new RadioButton[3];
        for (int i = 0; i < buttons.length; i++) {
            // Each button sits inside its own LinearLayout, so the group has to find buttons below
            // its direct children, which a stock RadioGroup does not do.
            LinearLayout row = new LinearLayout(context);
            buttons[i] = new RadioButton(context);
            buttons[i].setId(100 + i);
            row.addView(buttons[i]);
            group.addView(row);
        }
        List<Integer> changes = new ArrayList<>();
        group.setOnCheckedChangeListener(changes::add);
        assertEquals(View.NO_ID, group.getCheckedRadioButtonId());

        buttons[0].performClick();
        // A checked state set from code rather than by a click must still uncheck button 0 and
        // notify the listener.
        buttons[2].setChecked(true);
        assertFalse(buttons[0].isChecked());
        assertTrue(buttons[2].isChecked());
        assertEquals(102, group.getCheckedRadioButtonId());
        buttons[1].performClick();
        assertFalse(buttons[2].isChecked());
        assertEquals(101, group.getCheckedRadioButtonId());
        // Click 0 gives 100, setChecked on 2 gives 102 and click 1 gives 101; unchecking the
        // previous button must add no entry of its own.
        assertEquals(List.of(100, 102, 101), changes);
    }
}
