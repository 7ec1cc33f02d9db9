#ifdef GL_ES
precision mediump float;
#endif

// Two colour pools around the moving pointers, blended over a background that shifts with time.
uniform vec2 resolution;
uniform int pointerCount;
uniform vec2 pointers[2];
uniform float time;

void main()
{
    vec2 uv = gl_FragCoord.xy / resolution;
    float shift = 0.5 + 0.5 * sin(time * 600.0);
    vec3 color = mix(vec3(0.10, 0.05, 0.30), vec3(0.00, 0.25, 0.45), uv.y * shift + (1.0 - shift) * uv.x);
    float reach = max(resolution.x, resolution.y) * 0.6;
    for (int i = 0; i < 2; i++)
    {
        if (i >= pointerCount)
            break;
        float glow = 1.0 - smoothstep(0.0, reach, distance(gl_FragCoord.xy, pointers[i]));
        vec3 tone = i == 0 ? vec3(0.95, 0.35, 0.55) : vec3(0.25, 0.85, 0.75);
        color = mix(color, tone, glow * 0.8);
    }
    gl_FragColor = vec4(color, 1.0);
}
