// Stands in for AndEngine's TMX extension (not served by any registry); draws nothing.
package org.andengine.extension.tmx;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.andengine.extension.tmx.util.exception.TMXLoadException;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.io.in.IInputStreamOpener;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a Tiled map (TMX XML) from the assets: its size, the tilesets embedded in it (their
 * images, loaded from paths relative to the map, and tile properties) and its layers with CSV
 * data.
 */
public class TMXLoader {
    private final AssetManager mAssetManager;
    private final TextureManager mTextureManager;
    private final TextureOptions mTextureOptions;
    private final ITMXTilePropertiesListener mTMXTilePropertiesListener;

    /**
     * The vertex buffer manager argument is ignored here, while AndEngine's loader hands it to the
     * layers it builds for drawing.
     */
    public TMXLoader(final AssetManager pAssetManager, final TextureManager pTextureManager, final TextureOptions pTextureOptions,
                     final VertexBufferObjectManager pVertexBufferObjectManager,
                     final ITMXTilePropertiesListener pTMXTilePropertiesListener) {
        mAssetManager = pAssetManager;
        mTextureManager = pTextureManager;
        mTextureOptions = pTextureOptions;
        mTMXTilePropertiesListener = pTMXTilePropertiesListener;
    }

    /**
     * Calls the listener for each layer tile whose tile has properties. A missing or broken map
     * or tileset image throws TMXLoadException.
     */
    public TMXTiledMap loadFromAsset(final String pAssetPath) throws TMXLoadException {
        try (InputStream in = mAssetManager.open(pAssetPath)) {
            final Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            final String dir = pAssetPath.substring(0, pAssetPath.lastIndexOf('/') + 1);
            final TMXTiledMap map = new TMXTiledMap(intOf(root, "width"), intOf(root, "height"));
            final HashMap<Integer, TMXProperties<TMXTileProperty>> properties = new HashMap<Integer, TMXProperties<TMXTileProperty>>();
            final NodeList tileSets = root.getElementsByTagName("tileset");
            for (int i = 0; i < tileSets.getLength(); i++) {
                final Element tileSet = (Element) tileSets.item(i);
                // Only tilesets embedded in the map are read: a tileset kept in its own file has
                // no image element here, so loading ends in TMXLoadException, whereas AndEngine's
                // loader reads such external tilesets.
                final String image = dir + ((Element) tileSet.getElementsByTagName("image").item(0)).getAttribute("source");
                final BitmapTexture texture = new BitmapTexture(mTextureManager, new IInputStreamOpener() {
                    @Override
                    public InputStream open() throws IOException {
                        return mAssetManager.open(image);
                    }
                }, mTextureOptions);
                texture.load();
                map.getTMXTileSets().add(new TMXTileSet(texture));
                final NodeList tiles = tileSet.getElementsByTagName("tile");
                for (int t = 0; t < tiles.getLength(); t++) {
                    final Element tile = (Element) tiles.item(t);
                    final NodeList props = tile.getElementsByTagName("property");
                    final TMXProperties<TMXTileProperty> tileProperties = new TMXProperties<TMXTileProperty>();
                    for (int p = 0; p < props.getLength(); p++) {
                        final Element prop = (Element) props.item(p);
                        tileProperties.add(new TMXTileProperty(prop.getAttribute("name"), prop.getAttribute("value")));
                    }
                    if (!tileProperties.isEmpty()) {
                        properties.put(intOf(tileSet, "firstgid") + intOf(tile, "id"), tileProperties);
                    }
                }
            }
            final NodeList layers = root.getElementsByTagName("layer");
            for (int i = 0; i < layers.getLength(); i++) {
                final Element layerElement = (Element) layers.item(i);
                final int columns = intOf(layerElement, "width");
                final int rows = intOf(layerElement, "height");
                final TMXLayer layer = new TMXLayer(columns, rows);
                map.getTMXLayers().add(layer);
                final Element data = (Element) layerElement.getElementsByTagName("data").item(0);
                // AndEngine's loader reads base64 layer data, plain or compressed; this stub takes
                // only CSV and rejects every other encoding.
                if (!"csv".equals(data.getAttribute("encoding"))) {
                    throw new TMXLoadException("Only CSV layer data is supported");
                }
                final String[] ids = data.getTextContent().trim().split("[\\s,]+");
                if (ids.length != columns * rows) {
                    throw new TMXLoadException("Layer data has " + ids.length + " tiles, not " + columns * rows);
                }
                for (int n = 0; n < ids.length; n++) {
                    final TMXTile tile = new TMXTile(Integer.parseInt(ids[n]), n % columns, n / columns);
                    layer.setTMXTile(tile);
                    final TMXProperties<TMXTileProperty> tileProperties = properties.get(tile.getGlobalTileID());
                    if (tileProperties != null && mTMXTilePropertiesListener != null) {
                        mTMXTilePropertiesListener.onTMXTileWithPropertiesCreated(map, layer, tile, tileProperties);
                    }
                }
            }
            return map;
        } catch (TMXLoadException e) {
            throw e;
        } catch (Exception e) {
            throw new TMXLoadException(e);
        }
    }

    private static int intOf(final Element pElement, final String pAttribute) {
        return Integer.parseInt(pElement.getAttribute(pAttribute));
    }

    public interface ITMXTilePropertiesListener {
        void onTMXTileWithPropertiesCreated(TMXTiledMap pTMXTiledMap, TMXLayer pTMXLayer, TMXTile pTMXTile,
                                            TMXProperties<TMXTileProperty> pTMXTileProperties);
    }
}
