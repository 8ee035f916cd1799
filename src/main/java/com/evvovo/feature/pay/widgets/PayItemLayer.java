/*
 * Makes its PayItemView children behave as a single-choice group. When inflation ends, each child
 * gets its position as a tag, only the first is checked, and the layer becomes every child's click
 * listener. A click moves the checked state to the tapped child, and getCheckedIndex reads the
 * position back from that child's tag.
 */
package com.evvovo.feature.pay.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class PayItemLayer extends LinearLayout implements View.OnClickListener
{
    /**
     * The one child shown as checked. It stays null when onFinishInflate found no children.
     */
    private PayItemView mCheckedView;


    public PayItemLayer(@NonNull Context context)
    {
        super(context);
    }

    public PayItemLayer(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PayItemLayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        int count = getChildCount();
        for (int i = 0; i < count; i++)
        {
            // Assumes every child is a PayItemView. Any other child type makes this cast throw
            // ClassCastException.
            PayItemView view = (PayItemView) getChildAt(i);
            // The position is stored as a boxed Integer, which getCheckedIndex casts back. With
            // three children the tags are 0, 1 and 2.
            view.setTag(i);
            view.setChecked(i == 0);

            if (i == 0)
                mCheckedView = view;

            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v)
    {
        // On a first click with nothing checked, the tapped view simply becomes the choice.
        if (mCheckedView == null)
        {
            mCheckedView = (PayItemView) v;
        }
        else
        {
            // Tapping the already-checked item skips the uncheck, and the setChecked(true) below
            // keeps it checked, so a choice can never be toggled off.
            if (v != mCheckedView)
            {
                mCheckedView.setChecked(false);
                mCheckedView = (PayItemView) v;
            }
        }

        mCheckedView.setChecked(true);
    }

    public int getCheckedIndex()
    {
        // Returns 0 when nothing is checked, the same value as the first item. After a tap on the
        // third child it returns 2.
        return mCheckedView != null ? (int) mCheckedView.getTag() : 0;
    }
}
