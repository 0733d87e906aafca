/*
 * Six flow-control modes, declared as bare constants without fields or behavior.
 */
package flow.policy;

public enum FlowControl {

    PASS_THROUGH,
    FULL,
    SPECIAL,
    UNBOUNDED_IN,
    ERROR,
    NONE,
}
