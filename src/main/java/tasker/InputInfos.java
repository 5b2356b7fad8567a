package tasker;

import java.util.ArrayList;

/** The inputs read from a Tasker bundle: key, label, description and value of each field. */
public final class InputInfos extends ArrayList<InputInfos.Info> {
    public static final int DEFAULT_FLAGS = 0;

    public static final class Info {
        public final String key;
        public final String label;
        public final String description;
        public final Object value;

        public Info(String key, String label, String description, Object value) {
            this.key = key;
            this.label = label;
            this.description = description;
            this.value = value;
        }
    }
}
