/*
 * Stand-in for ButterKnife 6's @InjectView (butterknife, not in the served ButterKnife 8.8.1, which
 * calls it @BindView): marks a field with the id of its view. Nothing reads it at run time; binding
 * is done by the generated _ViewBinding classes.
 */
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface InjectView {

    int value();
}
