/*
 * Interface for types that expose a data provider of some ComponentRoot subtype.
 */
package unnamed

interface HasDataProvider<DP : ComponentRoot> {

    val dataProvider: DP

}
