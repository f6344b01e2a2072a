/*
 * Joins the selected, non-header outcomes into one string, and the framework number decides which
 * field of each entity is written. A null or empty list returns "".
 */
package app.outcome.select;

import app.base.BaseViewModel;
import au.com.dortelio.entity.OutcomeEntity;

import java.util.List;

public final class OutcomePresenter extends BaseViewModel<OutcomeView> {
    public final String getSelectedObject(List<OutcomeEntity> outcomeArray, int outcomeFramework) {
        if (outcomeArray == null || outcomeArray.isEmpty()) return "";
        StringBuilder outcomeStringBuilder = new StringBuilder();
        String outcomeSeparator = "";

        for (OutcomeEntity entry : outcomeArray) {
            if (!entry.isHeaderObject() && entry.isSelected()) {
                // The separator is appended before each entry and updated after it, so the first
                // entry gets none; cases 5 and 2 switch it to ";". Example: framework 2 with
                // selected outcomes "A" and "B" gives "A;B", while framework 1 joins their IDs
                // with ",". If nothing is selected the result is also "".
                outcomeStringBuilder.append(outcomeSeparator);
                outcomeSeparator = ",";
                String outcomeString;
                switch (outcomeFramework) {
                    case 1:
                    case 3:
                        outcomeString = entry.getId();
                        break;
                    case 5:
                        outcomeSeparator = ";";
                        outcomeString = String.format("%s - %s", entry.getArea(), entry.getQldOutcome());
                        break;
                    case 2:
                        outcomeSeparator = ";";
                        outcomeString = entry.getOutcome();
                        break;
                    default:
                        outcomeString = entry.getOutcomeId();
                        break;
                }
                outcomeStringBuilder.append(outcomeString);
            }
        }
        return outcomeStringBuilder.toString();
    }
}
