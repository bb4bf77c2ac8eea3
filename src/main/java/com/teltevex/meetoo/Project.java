/*
 * Serializable pair of a project name and id; ProjectAdapter shows both in one row.
 */
package com.teltevex.meetoo;

import java.io.Serializable;

public class Project implements Serializable {
    String projectName;
    String projectId;

    public Project(String projectName, String projectId) {
        this.projectName = projectName;
        this.projectId = projectId;
    }
}
