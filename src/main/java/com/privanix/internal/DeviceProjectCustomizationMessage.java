/*
 * Meeting message describing a project's homepage customization: title, subtitle, text and an
 * image given by id, download URL and alignment. The public fields can be set one by one or all at
 * once through the full constructor. toProjectCustomizationHomepage copies them into a
 * ProjectCustomizationHomepage, swapping the image id for a placeholder when it is absent or
 * empty.
 */
package com.privanix.internal;

public class DeviceProjectCustomizationMessage extends MeetingServiceMessage {
    public static final String MESSAGE_NAME = "DeviceProjectCustomizationHomepage";

    public Integer projectId;
    public String projectTitle;
    public String projectSubtitle;
    public String projectText;
    public String projectImageId;
    public String projectImageDownloadUrl;
    public String projectImageAlignment;

    /**
     * Leaves every field null until it is set.
     */
    public DeviceProjectCustomizationMessage(){
    }

    public DeviceProjectCustomizationMessage(Integer projectId, String projectTitle, String projectSubtitle, String projectText, String projectImageId, String projectImageDownloadUrl, String projectImageAlignment){
        this.projectId = projectId;
        this.projectTitle = projectTitle;
        this.projectSubtitle = projectSubtitle;
        this.projectText = projectText;
        this.projectImageId = projectImageId;
        this.projectImageDownloadUrl = projectImageDownloadUrl;
        this.projectImageAlignment = projectImageAlignment;
    }

    @Override
    protected String messageName(){
        return MESSAGE_NAME;
    }

    public ProjectCustomizationHomepage toProjectCustomizationHomepage(){
        // a missing image id and an empty one map to different placeholder ids
        String projectImage = projectImageId;
        if(projectImage == null){
            projectImage = ProjectCustomizationHomepage.MISSING_IMAGE_ID;
        }
        else if(projectImage.equals("")){
            projectImage = ProjectCustomizationHomepage.EMPTY_IMAGE_ID;
        }
        // A non-empty image id is kept as given, and every other field passes through unchanged,
        // nulls included.
        return new ProjectCustomizationHomepage(projectId, projectTitle, projectSubtitle, projectText, projectImage, projectImageDownloadUrl, projectImageAlignment);
    }
}
