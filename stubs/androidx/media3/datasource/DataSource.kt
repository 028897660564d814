// Stand-in for Media3's DataSource (h is its short name) and its Factory, which the player screen hands around.
package androidx.media3.datasource

interface DataSource : h {
    interface Factory
}
