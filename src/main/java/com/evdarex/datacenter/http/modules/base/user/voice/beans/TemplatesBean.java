package com.evdarex.datacenter.http.modules.base.user.voice.beans;

import java.util.List;

public class TemplatesBean {
    private List<TemplateBean> templates;

    public List<TemplateBean> getTemplates() {
        return templates;
    }

    /**
     * A text to read aloud for the voice identification.
     */
    public static class TemplateBean {
        private long id;
        private String text;

        public String getText() {
            return text;
        }
    }
}
