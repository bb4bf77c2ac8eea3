package com.privanix.internal;

/**
 * The project's home page texts and image. The image id is MISSING_IMAGE_ID when the server sent
 * none and EMPTY_IMAGE_ID when it sent an empty one.
 */
public class ProjectCustomizationHomepage {
    /**
     * Sentinel values let a missing image be told apart from an empty one without using null.
     */
    public static final String MISSING_IMAGE_ID = "missing";
    public static final String EMPTY_IMAGE_ID = "empty";

    private final Integer projectId;
    private final String title;
    private final String subtitle;
    private final String text;
    private final String imageId;
    private final String imageDownloadUrl;
    private final String imageAlignment;

    public ProjectCustomizationHomepage(Integer projectId, String title, String subtitle, String text, String imageId,
                                        String imageDownloadUrl, String imageAlignment) {
        this.projectId = projectId;
        this.title = title;
        this.subtitle = subtitle;
        this.text = text;
        // Kept as given; compare it with the two constants before treating it as a real image id.
        this.imageId = imageId;
        this.imageDownloadUrl = imageDownloadUrl;
        this.imageAlignment = imageAlignment;
    }
}
