/*
 * Carries the newly created project summary to EventBus subscribers; the field is final, so it
 * never changes after posting.
 */
package com.evtenix.designerassist.holder;

import com.evtenix.designerassist.entity.ProjectSimple;

/**
 * EventBus event: a project was created.
 */
public class ProjectHolder {
    private final ProjectSimple project;

    public ProjectHolder(ProjectSimple project) {
        this.project = project;
    }

    public ProjectSimple getProject() {
        return project;
    }
}
