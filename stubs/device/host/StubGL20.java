// Stand-in for the device's OpenGL ES 2.0 (no GPU here). Test and start classpath only.
// Every call is accepted and does nothing; the answers libGDX checks are given: new ids, compiled shaders and linked
// programs, complete framebuffers, a uniform/attribute location per name, and the usual limits. Draw calls are counted.
package host;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

public final class StubGL20 {
    public int drawCalls;
    private int nextId = 1;
    private final Map<String, Integer> locations = new HashMap<>();
    public final GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
            (proxy, method, args) -> answer(method.getName(), args, method.getReturnType()));

    private Object answer(String name, Object[] args, Class<?> type) {
        switch (name) {
            case "glDrawArrays": case "glDrawElements": drawCalls++; break;
            case "glGenTexture": case "glGenBuffer": case "glGenFramebuffer": case "glGenRenderbuffer":
            case "glCreateShader": case "glCreateProgram":
                return nextId++;
            case "glGenTextures": case "glGenBuffers": case "glGenFramebuffers": case "glGenRenderbuffers": {
                IntBuffer ids = (IntBuffer) args[1];
                for (int i = 0; i < (Integer) args[0]; i++) ids.put(ids.position() + i, nextId++);
                return null;
            }
            case "glGetShaderiv": case "glGetProgramiv": {
                int pname = (Integer) args[1];
                boolean ok = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS;
                ((IntBuffer) args[2]).put(((IntBuffer) args[2]).position(), ok ? 1 : 0);
                return null;
            }
            case "glGetIntegerv": {
                int pname = (Integer) args[0];
                int value = pname == GL20.GL_MAX_TEXTURE_SIZE ? 4096
                        : pname == GL20.GL_MAX_TEXTURE_IMAGE_UNITS || pname == GL20.GL_MAX_VERTEX_ATTRIBS ? 16 : 0;
                ((IntBuffer) args[1]).put(((IntBuffer) args[1]).position(), value);
                return null;
            }
            case "glGetUniformLocation": case "glGetAttribLocation":
                // Every program and name pair gets a location: 0 for the first pair asked for, 1
                // for the next, and so on. Real GL ES returns -1 for a name that has no active
                // uniform or attribute in the program.
                return locations.computeIfAbsent(args[0] + "/" + args[1], k -> locations.size());
            case "glCheckFramebufferStatus": return GL20.GL_FRAMEBUFFER_COMPLETE;
            case "glGetString": return "OpenGL ES 2.0 stand-in";
            case "glGetShaderInfoLog": case "glGetProgramInfoLog": return "";
            default: break;
        }
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == float.class) return 0f;
        return null;
    }
}
