/*
 * Builds a FlagAdapter over FlagValue, passing false to its constructor.
 */
package unnamed

class BooleanFlagAdapter() :
    FlagAdapter<FlagValue>(false)
