package com.fenvolia.taskerpluginlibrary.output;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** One output variable: its name, with label and HTML label strings. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TaskerOutputVariable {
    String name();

    int labelResId();

    int htmlLabelResId();
}
