/*
 * A card whose check box, background and text colors follow one checked flag. onFinishInflate
 * looks up the check box, title and description by id, and every setter below writes to those
 * views. Calling a setter before inflation has finished therefore throws NullPointerException.
 * PayItemLayer calls setChecked from its own onFinishInflate and relies on the inflater finishing
 * child views before their parent.
 */
package com.evvovo.feature.pay.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvovo.feature.pay.R;

public class PayItemView extends FrameLayout
{
    /**
     * These three stay null until onFinishInflate assigns them.
     */
    private CheckBox mChkStatus;
    private TextView mTvTitle;
    private TextView mTvDesc;

    public PayItemView(@NonNull Context context)
    {
        super(context);
    }

    public PayItemView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PayItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        mChkStatus = findViewById(R.id.pay_item_chk_status);
        mTvTitle = findViewById(R.id.pay_item_tv_title);
        mTvDesc = findViewById(R.id.pay_item_tv_desc);
    }

    public void setChecked(boolean checked)
    {
        // The background, check box and both text colors switch together. Unchecked, each text
        // takes a lighter color resource, and the title reuses the description's checked color.
        mChkStatus.setChecked(checked);
        setBackgroundResource(checked ? R.drawable.pay_item_checked : R.drawable.pay_item_unchecked);
        mTvTitle.setTextColor(checked ? ContextCompat.getColor(getContext(), R.color.color_353535)
                : ContextCompat.getColor(getContext(), R.color.color_888888));
        mTvDesc.setTextColor(checked ? ContextCompat.getColor(getContext(), R.color.color_888888)
                : ContextCompat.getColor(getContext(), R.color.color_b2b2b2));
    }

    public void setTitle(int titleRes)
    {
        mTvTitle.setText(titleRes);
    }

    public void setContent(int contentRes)
    {
        mTvDesc.setText(contentRes);
    }

    /**
     * Formats the string resource with text as its format argument and shows the result in the
     * description view.
     */
    public void setText(int contentRes, String text)
    {
        mTvDesc.setText(getContext().getString(contentRes, text));
    }
}
