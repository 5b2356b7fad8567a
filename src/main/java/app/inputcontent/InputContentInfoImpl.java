package app.inputcontent;

/** Base of the holders of committed input content. */
public class InputContentInfoImpl {
}
