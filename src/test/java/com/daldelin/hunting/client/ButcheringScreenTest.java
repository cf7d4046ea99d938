/*
 * Checks the butchering screen from several sides. The first test sends a server open message
 * through ExampleHost.run and matches the printed draw lines. The others call ButcheringFrame,
 * ButcheringTooltip and ButcheringResources directly, with a recording graphics object or with
 * JSON built by json. Between them they cover how the frame's textures are sliced, how tooltip
 * lines are built and wrapped, and how resource amounts are clamped and server updates validated.
 */
package com.daldelin.hunting.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import host.ExampleHost;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_5481;
import org.junit.jupiter.api.Test;

/** What the screen draws, and the rules of its frame, tooltips and amounts. */
class ButcheringScreenTest {
    /**
     * getAsJsonObject throws on any JSON value that is not an object, so each literal passed here
     * must be a whole object.
     */
    static JsonObject json(String text) { return JsonParser.parseString(text).getAsJsonObject(); }

    @Test
    void rendersTheServerState() throws Exception {
        ExampleHost host = new ExampleHost();
        // Without "hunter" the screen lays out at x 33, y 17: row 0's icon at (48, 51), the tool slot at (318, 73).
        String open = "server {\"v\":1,\"op\":\"open\",\"session\":\"a\",\"revision\":1,\"name\":\"Олень\",\"hunter\":false,"
                + "\"efficiency\":60,\"tool\":0,\"tools\":[{\"material\":\"minecraft:iron_axe\",\"cmd\":5,\"name\":\"Топор\",\"slot\":2}],"
                + "\"resources\":[{\"material\":\"minecraft:beef\",\"cmd\":7,\"stock\":5,\"limit\":3,\"tooltip\":[\"Сырое\"]},"
                + "{\"material\":\"minecraft:leather\",\"stock\":2,\"limit\":2,\"name\":\"Шкура оленя\"},"
                + "{\"material\":\"minecraft:nothing\",\"stock\":0,\"limit\":0},{\"material\":\"Bad id\",\"stock\":1,\"limit\":1}]}";
        // The give command puts the axe into inventory slot 2, the slot the tool entry names, with
        // model data 5 and the name Топор. Rendering with the mouse at (50, 59) puts the pointer
        // inside row 0's icon at (48, 51), so that row's tooltip is drawn too.
        String out = host.run("give 2 iron_axe 5 Топор", open, "render 50 59");
        // Rows are 22 pixels apart: icons at y 51, 73, 95 and 117, each label 23 to the right and
        // 4 below its icon. The beef row shows the registry name in its item line but Мясо as its
        // label, and its amount starts at 0 of stock 5. The rows with minecraft:nothing and Bad id
        // draw empty items. The tool icon sits 5 pixels inside the slot at (318, 73). The beef
        // tooltip ends with its limit of 3.
        for (String line : List.of("text \"Разделка: Олень\" at 41,24", "item minecraft:beef cmd 7 \"Raw Beef\" at 48,51",
                "text \"Мясо\" at 71,55", "text \"0/5\"", "text \"Шкура оленя\" at 71,77", "item empty at 48,95", "item empty at 48,117",
                "text \"?\"", "text \"Особое\" at 71,165 #FF9A8672", "text \"Инструмент\"", "item minecraft:iron_axe cmd 5 \"Топор\" at 323,78",
                "text \"Топор\"", "text \"Добыча: 60%\"", "texture votivehunting:textures/gui/butchering/btn_idle.png (104x18)",
                "text \"У вас нет навыка \"охотник\". Разделка неэффективна.\"",
                "tooltip at 50,59: \"Сырое\" | \"\" | \"Можно собрать: 3\" (gray)"))
            assertTrue(out.contains(line), line);
        // Six 224x20 row backgrounds are expected, although the message lists only four resources.
        assertEquals(6, out.lines().filter(line -> line.contains("row.png (224x20)")).count());
        // Only the lowercase охотник inside the warning may appear, since hunter is false.
        assertFalse(out.contains("missing") || out.contains("Охотник"));
        // A second render on the same host: (331, 85) lies over the tool icon drawn at (323, 78),
        // whose tooltip gives the name and then the material id in gray.
        assertTrue(host.run("render 331 85").contains("tooltip at 331,85: \"Топор\" | \"minecraft:iron_axe\" (gray)"));
    }

    @Test
    void frameSlicesTextures() {
        List<String> drawn = new ArrayList<>();
        class_332 graphics = new class_332() {
            @Override
            public void method_25293(class_2960 id, int x, int y, int width, int height, float u, float v,
                                     int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
                // Records the destination x and width with the source u and region width, for
                // example "6+188<6+348".
                drawn.add(x + "+" + width + "<" + (int) u + "+" + regionWidth);
            }
        };
        ButcheringFrame.panel(graphics, 0, 0, 200, 234);
        // A 200-wide panel is cut into a 6-pixel left edge, a 188-pixel middle stretched from a
        // 348-pixel source region, and a 6-pixel right edge taken from u 354. Together the source
        // pieces span 6 + 348 + 6 = 360.
        assertEquals(List.of("0+6<0+6", "6+188<6+348", "194+6<354+6"), drawn);
        drawn.clear();
        ButcheringFrame.panel(graphics, 0, 0, 360, 234);
        ButcheringFrame.button(graphics, 0, 0, 20, 16, true, true);
        // At width 360 the panel is drawn in one piece, straight from the 360-wide source. The
        // button call adds no call to this method.
        assertEquals(List.of("0+360<0+360"), drawn);
    }

    @Test
    void tooltipLinesNamesAndWrapping() {
        // The icon carries a plain name, a component name split into text and extra, and a tooltip
        // array that mixes strings with the number 7.
        JsonObject icon = json("{\"name\":\"Нож\",\"name_component\":{\"text\":\"Нож \",\"extra\":[\"мясника\"]},\"tooltip\":[\"a\",7,\"b\"]}");
        List<String> lines = ButcheringTooltip.readTool(icon, line -> class_2561.class_2562.method_10872(line, null),
                ButcheringTooltip.toolName(icon, line -> class_2561.class_2562.method_10872(line, null), null))
                .stream().map(class_2561::getString).toList();
        // Expects the joined component name Нож мясника first, then only b. Neither the number 7
        // nor the line a appears.
        assertEquals(List.of("Нож мясника", "b"), lines);
        // With no string tooltip lines and a converter that returns null, the plain name Нож still
        // comes first.
        assertEquals("Нож", ButcheringTooltip.read(json("{\"name\":\"Нож\",\"tooltip\":[1]}"), line -> null, null).getFirst().getString());
        // An empty icon object falls back to the name Предмет.
        assertEquals("Предмет", ButcheringTooltip.read(json("{}"), line -> null, null).getFirst().getString());
        // The splitter turns each line into three copies, but at most 2 lines are allowed.
        List<class_5481> wrapped = ButcheringTooltip.wrap(List.of(class_2561.method_43470("один два три")),
                line -> List.of(line.method_30937(), line.method_30937(), line.method_30937()), 2);
        // The first copy is kept and the cut-off remainder becomes a single ellipsis line.
        assertEquals(List.of("один два три", "…"), wrapped.stream().map(class_5481::string).toList());
    }

    @Test
    void resourceAmountsStayWithinLimits() {
        // Four rows given as stock and limit: row 0 allows 3 of 5, row 2 allows 0.
        String basic = "{\"stock\":5,\"limit\":3},{\"stock\":1,\"limit\":1},{\"stock\":0,\"limit\":0},{\"stock\":2,\"limit\":2}";
        ButcheringResources resources = new ButcheringResources(json("{\"resources\":[" + basic + "],\"special\":{\"stock\":4,\"limit\":4}}"));
        // A decrease below zero leaves the amount at 0.
        resources.change(0, -1);
        assertEquals(0, resources.amount(0));
        resources.change(0, 2);
        // Adding Integer.MAX_VALUE to an amount of 2 would overflow an int, yet the amount ends at
        // row 0's limit of 3.
        resources.change(0, Integer.MAX_VALUE);
        // Index 4 is the special row, which comes after the four resources; changing it leaves row
        // 0 untouched.
        resources.change(4, 2);
        assertEquals(3, resources.amount(0));
        // A special row with stock 5 and limit 1 is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> resources.update(json("{\"resources\":[" + basic + "],\"special\":{\"stock\":5,\"limit\":1}}")));
        // Each of these updates is rejected. The first has a single row where four were given. The
        // second has a limit of 3 over stock 2. The third has a fractional limit of 1.5. The
        // fourth drops the stock field of the last row.
        for (String rows : List.of("{\"stock\":5,\"limit\":3}", basic.replace("\"limit\":2", "\"limit\":3"),
                basic.replace("\"limit\":2", "\"limit\":1.5"), basic.replace("\"stock\":2,", "")))
            assertThrows(RuntimeException.class, () -> resources.update(json("{\"resources\":[" + rows + "]}")));
        // The refused updates changed nothing: there are still four rows plus the special one, and
        // row 0 still holds 3.
        assertEquals(5, resources.size());
        assertEquals(3, resources.amount(0));
        // Row 0's limit falls to 1, and this update has no special object.
        resources.update(json("{\"resources\":[" + basic.replace("\"limit\":3", "\"limit\":1") + "]}"));
        JsonObject request = new JsonObject();
        resources.writeRequest(request);
        // Row 0's amount of 3 is cut to the new limit of 1, and the request carries no special
        // entry.
        assertEquals("{\"amounts\":[1,0,0,0]}", request.toString());
    }
}
