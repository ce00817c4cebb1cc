#!/usr/bin/env python3
"""Android bits of a plain Maven build (no Android SDK, no Gradle).

Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin has copied the AARs
into <builddir>/aar/main (compile and runtime scope) and <builddir>/aar/test (test scope):
1. unpacks classes.jar (and libs/*.jar) of every main AAR into <builddir>/classes, of every
   test AAR into <builddir>/test-classes;
2. runs Debian's aapt2 over src/main/res and the res of every AAR into one resource apk,
   <builddir>/android/resources.apk, which Robolectric loads;
3. writes <package>.R for every AAR (symbols of its R.txt, numbered as in the apk) and the
   app's R, except the checked-in R classes, into <builddir>/generated-sources/aapt;
4. writes test_config.properties for Robolectric.
"""
import argparse, io, os, re, shutil, subprocess, sys, zipfile

p = argparse.ArgumentParser()
p.add_argument('--basedir', required=True)
p.add_argument('--builddir', required=True)
p.add_argument('--checked-in-r', action='append', default=[])
a = p.parse_args()
base, build = os.path.abspath(a.basedir), os.path.abspath(a.builddir)
android = os.path.join(build, 'android')
gen = os.path.join(build, 'generated-sources', 'aapt')
xdir = os.path.join(build, 'aar', 'x')
shutil.rmtree(android, ignore_errors=True)
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(android)
os.makedirs(gen)


def unpack_jar(data, dest):
    with zipfile.ZipFile(io.BytesIO(data)) as z:
        for n in z.namelist():
            if n.endswith('/') or n.upper().startswith('META-INF/MANIFEST'):
                continue
            out = os.path.join(dest, n)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, 'wb') as f:
                f.write(z.read(n))


aars = []  # (package, res dir or None, R.txt text)
for scope, dest in (('main', 'classes'), ('test', 'test-classes')):
    d = os.path.join(build, 'aar', scope)
    if not os.path.isdir(d):
        continue
    for name in sorted(os.listdir(d)):
        if not name.endswith('.aar'):
            continue
        with zipfile.ZipFile(os.path.join(d, name)) as z:
            names = z.namelist()
            for n in names:
                if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar')):
                    unpack_jar(z.read(n), os.path.join(build, dest))
            pkg = re.search(rb'package="([^"]+)"', z.read('AndroidManifest.xml')).group(1).decode()
            rtxt = z.read('R.txt').decode() if 'R.txt' in names else ''
            res = None
            if scope == 'main' and any(n.startswith('res/') for n in names):
                res = os.path.join(xdir, name[:-4], 'res')
                shutil.rmtree(res, ignore_errors=True)
                for n in names:
                    if n.startswith('res/') and not n.endswith('/'):
                        data = z.read(n)
                        out = os.path.join(xdir, name[:-4], n)
                        os.makedirs(os.path.dirname(out), exist_ok=True)
                        with open(out, 'wb') as f:
                            f.write(data)
            if scope == 'main':
                aars.append((pkg, res, rtxt))

fw = [l for l in subprocess.run(['dpkg', '-L', 'android-framework-res'], capture_output=True, text=True).stdout.split()
      if l.endswith('framework-res.apk')]
if not fw:
    sys.exit('android_res.py: Debian package android-framework-res is not installed')
manifest = os.path.join(base, 'src', 'main', 'AndroidManifest.xml')
assets = os.path.join(base, 'src', 'main', 'assets')
if not os.path.isdir(assets):
    assets = os.path.join(android, 'assets')
    os.makedirs(assets)
# aapt2 (Debian's aapt package): aapt 1 wants attr as the first type, while the checked-in R
# classes, made by aapt2, have anim at 0x7f01 and attr at 0x7f03.
flats = []
for i, res in enumerate([r for _, r, _ in aars if r] + [os.path.join(base, 'src', 'main', 'res')]):
    flats.append(os.path.join(android, 'res%02d.zip' % i))
    subprocess.run(['aapt2', 'compile', '--dir', res, '-o', flats[-1]], check=True)
cmd = ['aapt2', 'link', '-o', os.path.join(android, 'resources.apk'), '-I', fw[0], '--manifest', manifest,
       '--auto-add-overlay', '--no-version-vectors', '--java', os.path.join(android, 'r'),
       '--output-text-symbols', os.path.join(android, 'R.txt'), '-A', assets]
for f in flats:  # the app's res come last: an overlay wins over what came before it
    cmd += ['-R', f]
subprocess.run(cmd, check=True)

# symbols as numbered in the apk
ids = {}
with open(os.path.join(android, 'R.txt')) as f:
    rtxt_app = f.read()
for line in rtxt_app.splitlines():
    kind, typ, name, value = line.split(' ', 3)
    ids[(typ, name)] = (kind, value)


def write_r(pkg, lines):
    by_type = {}
    for line in lines:
        kind, typ, name, _ = line.split(' ', 3)
        if (typ, name) in ids:
            k, v = ids[(typ, name)]
            by_type.setdefault(typ, []).append('    public static %s %s = %s;' % ('int[]' if k == 'int[]' else 'int', name, v))
    out = ['package %s;' % pkg, '', 'public final class R {']
    for typ, fields in sorted(by_type.items()):
        out += ['  public static final class %s {' % typ] + ['  ' + x for x in fields] + ['  }']
    out.append('}')
    d = os.path.join(gen, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'R.java'), 'w') as f:
        f.write('\n'.join(out) + '\n')


app_pkg = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
written = set(a.checked_in_r)
if app_pkg not in written:
    write_r(app_pkg, rtxt_app.splitlines())
    written.add(app_pkg)
for pkg, _, rtxt in aars:
    if rtxt.strip() and pkg not in written:
        write_r(pkg, rtxt.splitlines())
        written.add(pkg)

cfg = os.path.join(build, 'test-classes', 'com', 'android', 'tools')
os.makedirs(cfg, exist_ok=True)
with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
    f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=%s\n'
            % (os.path.join(android, 'resources.apk'), manifest, assets, app_pkg))
