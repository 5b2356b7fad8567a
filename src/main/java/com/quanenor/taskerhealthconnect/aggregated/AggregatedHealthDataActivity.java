/*
 * Builds Tasker's configuration form for the aggregated action in code: a label and a numeric days
 * field, prefilled from the bundle Tasker passes in. The result is built in finish, so any exit
 * that calls finish, such as Back, returns RESULT_OK with the days bundle, a summary line and the
 * output variable list. The runner class name is stored in that same bundle, so the saved action
 * leads to AggregatedHealthDataRunner.
 */
package com.quanenor.taskerhealthconnect.aggregated;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.compat.TaskerIntentUtils;

import com.fenvolia.taskerpluginlibrary.output.TaskerOutputVariable;

import com.quanenor.taskerhealthconnect.R;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Tasker's edit screen of the aggregated health data action: the days field. Leaving the screen
 * returns the locale bundle, a blurb and the action's output variable to Tasker.
 */
public final class AggregatedHealthDataActivity extends Activity {
    public EditText daysField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView label = new TextView(this);
        label.setText(R.string.days);
        daysField = new EditText(this);
        daysField.setInputType(InputType.TYPE_CLASS_NUMBER);
        daysField.setHint(R.string.days_description);
        Bundle previous = TaskerIntentUtils.getLocaleBundle(getIntent());
        // Only a previously saved days entry prefills the field; a new action shows the hint
        // instead.
        if (previous.containsKey("days")) {
            daysField.setText(String.valueOf(previous.getLong("days")));
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(label);
        layout.addView(daysField);
        setContentView(layout);
    }

    @Override
    public void finish() {
        String text = daysField.getText().toString().trim();
        // Blank text gives the input's default days, while other text is trimmed and parsed as a
        // long, so " 14 " becomes 14.
        AggregatedHealthDataInput input = text.isEmpty()
                ? new AggregatedHealthDataInput() : new AggregatedHealthDataInput(Long.parseLong(text));
        Bundle bundle = new Bundle();
        // The stored days come from the input object, so a blank field saves that object's default
        // value rather than nothing.
        bundle.putLong("days", input.getDays());
        bundle.putString("net.dinglisch.android.tasker.extras.ACTION_RUNNER_CLASS", AggregatedHealthDataRunner.class.getName());
        bundle.putBoolean("net.dinglisch.android.tasker.extras.EXTRA_WAS_CONFIGURED_BEFORE", true);
        Intent result = new Intent();
        result.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", bundle);
        // For example, with 7 days the blurb is the days string, a colon, a space and 7.
        result.putExtra("com.twofortyfouram.locale.intent.extra.BLURB", getString(R.string.days) + ": " + input.getDays());
        result.putExtra("net.dinglisch.android.tasker.RELEVANT_VARIABLES", relevantVariables());
        setResult(RESULT_OK, result);
        super.finish();
    }

    /** "%name\nlabel\nHTML label" of each @TaskerOutputVariable of the output. */
    private String[] relevantVariables() {
        ArrayList<String> variables = new ArrayList<>();
        // getMethods returns public methods, inherited ones included, in no guaranteed order, so
        // the variable order is not fixed.
        for (Method method : AggregatedHealthDataOutput.class.getMethods()) {
            TaskerOutputVariable variable = method.getAnnotation(TaskerOutputVariable.class);
            // Unannotated methods, such as those inherited from Object, are skipped.
            if (variable != null) {
                variables.add("%" + variable.name() + "\n" + getString(variable.labelResId())
                        + "\n" + getString(variable.htmlLabelResId()));
            }
        }
        return variables.toArray(new String[0]);
    }
}
