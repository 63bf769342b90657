/*
 * Data holder pairing an amount with a list of years; Lombok generates accessors, constructors and
 * a builder.
 */
package unnamed;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class GeneratorTypeConfigDTO {
    public Integer amount;
    public List<Integer> years;
}
