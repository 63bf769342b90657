/*
 * Holds one name, count and percentage as JavaFX observable properties, so any bound table cell or
 * listener sees each change made through the setters.
 */
package unnamed;

import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;

public class ItemStat {
    public final SimpleStringProperty name;
    public final SimpleDoubleProperty percentage;
    public final SimpleIntegerProperty count;

    /**
     * The percentage is stored as given, not derived from count; the property objects are created
     * once and updated in place, keeping bindings attached.
     */
    public ItemStat(String name, int count, double percentage) {
        this.name = new SimpleStringProperty(name);
        this.count = new SimpleIntegerProperty(count);
        this.percentage = new SimpleDoubleProperty(percentage);
    }

    public void setName(String value) {
        name.set(value);
    }

    public String getName() {
        return name.get();
    }

    public void setCount(int value) {
        count.set(value);
    }

    public double getPercentage() {
        return percentage.get();
    }

    public int getCount() {
        return count.get();
    }

    public void setPercentage(double value) {
        percentage.set(value);
    }
}
