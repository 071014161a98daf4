// Stand-in for the game engine's runtime proxy type (not rebuilt); no member is called.
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
}
