package com.netease.cm.core.module.task;

/**
 * Holds no settings; it can only be built through TaskConfigBuilder.
 */
public class TaskConfig {

    private TaskConfig() {
    }

    public static class TaskConfigBuilder {

        public TaskConfig build() {
            return new TaskConfig();
        }
    }
}
