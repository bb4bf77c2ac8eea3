/*
 * Builds a survey question whose options are points. Each incoming option's text and x/y
 * coordinates are copied into a ClickMapPoint, while the identifier, name and image go to the
 * parent class.
 */
package com.privanix.internal;

import java.util.ArrayList;
import java.util.List;

public class ClickMapSurveyQuestion extends SurveyQuestion {

    private Integer maxSelections;
    private List<ClickMapPoint> options;

    public ClickMapSurveyQuestion(
            String uid,
            String name,
            String image,
            List<DeviceClickMapOptionMessage> options,
            Integer maxSelections
    ) {
        super(uid, name, image);

        List<ClickMapPoint> points;

        this.maxSelections = maxSelections;

        points = new ArrayList<>();

        // options must be non-null; an empty list gives a question with no points.
        for (DeviceClickMapOptionMessage option:options) {
            ClickMapPoint pt;

            pt = new ClickMapPoint(option.text, option.x, option.y);
            points.add(pt);
        }

        this.options = points;
    }

    public Integer getMaxSelections() {
        return maxSelections;
    }

    public List<ClickMapPoint> getOptions() {
        return options;
    }

    /**
     * Returns the same list as getOptions, and getMaxChoices returns the same value as
     * getMaxSelections.
     */
    public List<ClickMapPoint> getPoints() {
        return options;
    }

    public Integer getMaxChoices() {
        return maxSelections;
    }
}
