/*
 * Builds a 30-day food-intake chart each time the page becomes visible. onCreateView only finds
 * the two views. onResume walks the days from 29 days ago up to today and loads each day's stored
 * diet record through FoodSportRepository. It sums that record's food and exercise calories, feeds
 * one chart entry per day to the SuitLines view, and writes both totals into the text.
 */
package com.solbevio.btcontrol.homePage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.data.v;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.sportandfoot.FoodSportRepository;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;
import com.solbevio.code.view.trend.SuitLines;

import java.util.ArrayList;
import java.util.List;

/**
 * Second trend page: the current role's daily food intake (kcal) over the last 30 days, with the
 * total intake and exercise of the shown days.
 */
public class ExerciseFoodTrendFragment extends Fragment {
    static final int DAYS = 30;
    private SuitLines trendView;
    private TextView totalText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_exercise_food_trend, container, false);
        trendView = (SuitLines) root.findViewById(R.id.trendView);
        totalText = (TextView) root.findViewById(R.id.totalText);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        FoodSportRepository repository = new FoodSportRepository(getActivity());
        List<v> points = new ArrayList<>();
        int intake = 0, exercise = 0;
        // Days are stepped back in fixed 24-hour blocks from the current time; day is a long, so i
        // * day is computed in long arithmetic.
        long day = 24L * 3600 * 1000, now = System.currentTimeMillis();
        // Counting i down puts the oldest day first and today (i = 0) last in points.
        for (int i = DAYS - 1; i >= 0; i--) {
            String date = DateUtil.formatTime(now - i * day, DateUtil.DATE_PATTERN);
            ExerciseDietEntity record = repository.loadDietEntity(date);
            float kcal = 0;
            if (record.getFoods() != null) for (SubmitFoodEntity f : record.getFoods()) kcal += f.getCalory();
            if (record.getSports() != null) for (SubmitSportEntity s : record.getSports()) exercise += s.getCalory();
            // The compound assignment truncates to int at each step, so a day with 250.7 kcal adds
            // 250 to intake, and a following day of 100.6 takes it to 350.
            intake += kcal;
            points.add(new v(kcal, date, String.valueOf((int) kcal)));
        }
        trendView.setData(points, "food");
        totalText.setText(getString(R.string.foodTrendTotal, intake, exercise));
    }
}
