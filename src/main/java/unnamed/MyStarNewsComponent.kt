/*
 * Exposes the news screen and its data provider, with a Factory that builds the component from
 * MyStarNewsModule.
 */
package unnamed

import tv.zenbetix.people.ui.mystar.news.MyStarNewsScreen

interface MyStarNewsComponent {

    val newsScreen : MyStarNewsScreen

    val dataProvider: MyStarNewsDataProvider

    interface Factory : ComponentBuilder<MyStarNewsComponent, MyStarNewsModule>
}
