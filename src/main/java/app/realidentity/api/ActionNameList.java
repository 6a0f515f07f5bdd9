/*
 * Serializable holder for an array of action name strings.
 */
package app.realidentity.api;

import java.io.Serializable;

public class ActionNameList implements Serializable {
    public String[] actionNames;
}
