package tasker;

/** A plug-in's input: the input object and the descriptions of its fields. */
public final class PluginInput {
    public final Object regular;
    public final InputInfos infos;

    public PluginInput(Object regular) {
        this(regular, new InputInfos());
    }

    public PluginInput(Object regular, InputInfos infos) {
        this.regular = regular;
        this.infos = infos;
    }
}
