/*
 * Builds MetricSpec objects with either a given converter or a whole-number one. It also fills a
 * plug-in input object from a bundle through reflection, returning the key, label, description and
 * final value of each annotated field.
 */
package builders;

import android.content.Context;
import android.os.Bundle;

import functions.Function1;

import input.TaskerInputField;

import metrics.MetricSpec;

import tasker.InputInfos;

import java.lang.reflect.Field;

public final class Factories {
    private Factories() {}

    public static MetricSpec createMetric(String dataTypeName, int aggregationType, String fieldName, Function1 converter) {
        return new MetricSpec(dataTypeName, aggregationType, fieldName, converter);
    }

    /** A metric whose values are whole numbers. */
    public static MetricSpec createCountMetric(String dataTypeName, int aggregationType, String fieldName) {
        // The converter casts to Number and truncates toward zero, so 3.9 gives 3; a value that is
        // not a Number throws ClassCastException.
        return new MetricSpec(dataTypeName, aggregationType, fieldName, value -> ((Number) value).longValue());
    }

    /**
     * Reads each @TaskerInputField of the input's class from the bundle under its key into the
     * input, and describes each field with its label and description strings.
     */
    public static InputInfos createInputs(Context context, Object input, Bundle bundle) {
        InputInfos infos = new InputInfos();
        // getDeclaredFields covers only the input class's own fields, not those of its
        // superclasses, and in no guaranteed order.
        for (Field field : input.getClass().getDeclaredFields()) {
            TaskerInputField annotation = field.getAnnotation(TaskerInputField.class);
            if (annotation == null) {
                continue;
            }
            field.setAccessible(true);
            try {
                Object value = bundle.get(annotation.key());
                // A missing or null bundle entry leaves the field's current value, and that value
                // is what the info reports.
                if (value != null) {
                    // A bundle value whose type the field cannot hold makes set throw
                    // IllegalArgumentException, which is not caught here.
                    field.set(input, value);
                }
                infos.add(new InputInfos.Info(annotation.key(), context.getString(annotation.labelResId()),
                        context.getString(annotation.descriptionResId()), field.get(input)));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return infos;
    }
}
