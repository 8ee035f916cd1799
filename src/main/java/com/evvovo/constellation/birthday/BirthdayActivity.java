package com.evvovo.constellation.birthday;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;

import com.evvovo.common.base.AbsBaseActivity;
import com.evvovo.constellation.R;
import com.evvovo.constellation.home.HomeActivity;
import com.evvovo.constellation.manager.LocalSetting;

import org.evvovo.common.utils.AppUtils;

/**
 * For a user who does not know the sign: the birth date gives it, and Home opens.
 */
public class BirthdayActivity extends AbsBaseActivity {
    /**
     * The first day of each sign's range as month * 100 + day, in ResConstants' order.
     */
    private static final int[] FIRST_DAY = {321, 420, 521, 622, 723, 823, 923, 1024, 1123, 1222, 120, 219};

    public static void intentStart(Context context) {
        Intent intent = new Intent(context, BirthdayActivity.class);
        AppUtils.launchApp(context, intent);
    }

    @Override
    protected int bindContentView() {
        return R.layout.activity_birthday;
    }

    @Override
    protected void setupView(View rootView) {
        super.setupView(rootView);
        final DatePicker datePicker = findViewById(R.id.birthday_date_picker);
        findViewById(R.id.birthday_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int date = (datePicker.getMonth() + 1) * 100 + datePicker.getDayOfMonth();
                LocalSetting.setConstellationIndex(findConstellation(date));
                HomeActivity.intentStart(getThisContext());
                finish();
            }
        });
    }

    private static int findConstellation(int date) {
        // Before January 20 the date is still in Capricorn's range, which began in December.
        int index = 9;
        // From Aquarius (10) on, the first days come in calendar order.
        for (int i = 10; i < 10 + FIRST_DAY.length; i++) {
            if (date >= FIRST_DAY[i % FIRST_DAY.length]) {
                index = i % FIRST_DAY.length;
            }
        }
        return index;
    }
}
