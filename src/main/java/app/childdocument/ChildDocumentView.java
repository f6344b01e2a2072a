/*
 * Receives the loaded documents; the list may be null when the response had no body.
 */
package app.childdocument;

import app.base.BaseView;
import au.com.dortelio.entity.InfoEntity;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface ChildDocumentView extends BaseView {
    void showDocuments(@Nullable List<InfoEntity> documents);
}
