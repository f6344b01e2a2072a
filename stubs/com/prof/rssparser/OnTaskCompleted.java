// Stand-in for com.prof.rssparser.OnTaskCompleted (rssparser is not served).
package com.prof.rssparser;

import java.util.List;

public interface OnTaskCompleted {

    void onTaskCompleted(List<Article> list);

    void onError(Exception e);
}
