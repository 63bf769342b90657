/*
 * Selectable wrapper for one year; Lombok @Data generates its constructor and getter.
 */
package unnamed;

import lombok.Data;

@Data
public class GeneratedYears extends Selectable {
    public final int year;
}
