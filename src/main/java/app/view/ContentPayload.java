package app.view;

/** Content on its way into a view. */
public final class ContentPayload {
    public final ContentPayloadData data;

    public ContentPayload(ContentPayloadData data) {
        this.data = data;
    }
}
